CREATE TABLE carrera (
    numero INT PRIMARY KEY,
    nombre VARCHAR(100) NOT NULL,
    sede INT NOT NULL
);

CREATE TABLE tutoria (
    codigo VARCHAR(20) PRIMARY KEY,
    nombre VARCHAR(100) NOT NULL
);

-- genero: 1 masculino, 2 femenino
CREATE TABLE tutor (
    id INT PRIMARY KEY,
    genero INT NOT NULL,
    nombre VARCHAR(50) NOT NULL,
    pri_apellido VARCHAR(50) NOT NULL,
    seg_apellido VARCHAR(50) NOT NULL,
    telefono VARCHAR(20),
    email VARCHAR(100)
);

CREATE TABLE estudiante (
    id INT PRIMARY KEY,
    nombre VARCHAR(150) NOT NULL,
    telefono VARCHAR(20),
    celular VARCHAR(20),
    email VARCHAR(100),
    carrera INT NOT NULL,
    FOREIGN KEY (carrera) REFERENCES carrera (numero)
);

CREATE TABLE grupo (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tutoria VARCHAR(20) NOT NULL,
    anio INT NOT NULL,
    ciclo VARCHAR(5) NOT NULL,
    tutor INT,
    horario VARCHAR(100) NOT NULL,
    FOREIGN KEY (tutoria) REFERENCES tutoria (codigo) ON DELETE CASCADE,
    FOREIGN KEY (tutor) REFERENCES tutor (id) ON DELETE SET NULL
);

CREATE TABLE matricula (
    estudiante INT NOT NULL,
    grupo INT NOT NULL,
    retirado BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY (estudiante, grupo),
    FOREIGN KEY (estudiante) REFERENCES estudiante (id) ON DELETE CASCADE,
    FOREIGN KEY (grupo) REFERENCES grupo (id) ON DELETE CASCADE
);
